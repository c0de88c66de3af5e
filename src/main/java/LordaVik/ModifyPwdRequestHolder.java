/*
 * Ice holder wrapping one ModifyPwdRequest, used for out parameters.
 */
package LordaVik;

public final class ModifyPwdRequestHolder extends Ice.Holder<ModifyPwdRequest>
{
    public ModifyPwdRequestHolder()
    {
    }

    public ModifyPwdRequestHolder(ModifyPwdRequest value)
    {
        super(value);
    }
}
