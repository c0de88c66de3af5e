/*
 * Ice holder wrapping one ModifyPwdResponse, used for out parameters.
 */
package LordaVik;

public final class ModifyPwdResponseHolder extends Ice.Holder<ModifyPwdResponse>
{
    public ModifyPwdResponseHolder()
    {
    }

    public ModifyPwdResponseHolder(ModifyPwdResponse value)
    {
        super(value);
    }
}
