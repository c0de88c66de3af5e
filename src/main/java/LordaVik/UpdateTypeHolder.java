/*
 * Wraps one UpdateType so an Ice operation can return it through an out parameter.
 */
package LordaVik;

public final class UpdateTypeHolder extends Ice.Holder<UpdateType>
{
    public UpdateTypeHolder()
    {
    }

    public UpdateTypeHolder(UpdateType value)
    {
        super(value);
    }
}
