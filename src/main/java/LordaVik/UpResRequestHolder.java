/*
 * Wraps one UpResRequest so an Ice operation can return it through an out parameter.
 */
package LordaVik;

public final class UpResRequestHolder extends Ice.Holder<UpResRequest>
{
    public UpResRequestHolder()
    {
    }

    public UpResRequestHolder(UpResRequest value)
    {
        super(value);
    }

}
