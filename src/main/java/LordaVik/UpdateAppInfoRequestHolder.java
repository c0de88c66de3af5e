/*
 * Wraps one UpdateAppInfoRequest so an Ice operation can return it through an out parameter.
 */
package LordaVik;

public final class UpdateAppInfoRequestHolder extends Ice.Holder<UpdateAppInfoRequest>
{
    public UpdateAppInfoRequestHolder()
    {
    }

    public UpdateAppInfoRequestHolder(UpdateAppInfoRequest value)
    {
        super(value);
    }

}
