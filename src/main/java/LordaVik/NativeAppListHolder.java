/*
 * Ice holder wrapping an array of NativeAppInfo, used for out parameters.
 */
package LordaVik;

public final class NativeAppListHolder extends Ice.Holder<NativeAppInfo[]>
{
    public NativeAppListHolder()
    {
    }

    public NativeAppListHolder(NativeAppInfo[] value)
    {
        super(value);
    }
}
