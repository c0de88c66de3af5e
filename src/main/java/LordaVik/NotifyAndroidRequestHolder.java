/*
 * Ice holder wrapping one NotifyAndroidRequest, used for passing it through out parameters.
 */
package LordaVik;

public final class NotifyAndroidRequestHolder extends Ice.Holder<NotifyAndroidRequest>
{
    public NotifyAndroidRequestHolder()
    {
    }

    public NotifyAndroidRequestHolder(NotifyAndroidRequest value)
    {
        super(value);
    }
}
