/*
 * Wraps one UIFLoginRequest so an Ice operation can return it through an out parameter.
 */
package LordaVik;

public final class UIFLoginRequestHolder extends Ice.Holder<UIFLoginRequest>
{
    public UIFLoginRequestHolder()
    {
    }

    public UIFLoginRequestHolder(UIFLoginRequest value)
    {
        super(value);
    }

}
