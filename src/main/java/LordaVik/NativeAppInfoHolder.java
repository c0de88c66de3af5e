/*
 * Ice holder wrapping one NativeAppInfo, used for out parameters.
 */
package LordaVik;

public final class NativeAppInfoHolder extends Ice.Holder<NativeAppInfo>
{
    public NativeAppInfoHolder()
    {
    }

    public NativeAppInfoHolder(NativeAppInfo value)
    {
        super(value);
    }
}
