/*
 * Ice holder wrapping one NotifyAndroidResponse, used for passing it through out parameters.
 */
package LordaVik;

public final class NotifyAndroidResponseHolder extends Ice.Holder<NotifyAndroidResponse>
{
    public NotifyAndroidResponseHolder()
    {
    }

    public NotifyAndroidResponseHolder(NotifyAndroidResponse value)
    {
        super(value);
    }
}
