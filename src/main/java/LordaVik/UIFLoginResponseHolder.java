/*
 * Wraps one UIFLoginResponse so an Ice operation can return it through an out parameter.
 */
package LordaVik;

public final class UIFLoginResponseHolder extends Ice.Holder<UIFLoginResponse>
{
    public UIFLoginResponseHolder()
    {
    }

    public UIFLoginResponseHolder(UIFLoginResponse value)
    {
        super(value);
    }

}
