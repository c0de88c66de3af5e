/*
 * Wraps one EndResUpTaskRequest in an Ice.Holder so it can be returned as an out-parameter.
 */
package LordaVik;

public final class EndResUpTaskRequestHolder extends Ice.Holder<EndResUpTaskRequest>
{
    public EndResUpTaskRequestHolder()
    {
    }

    public EndResUpTaskRequestHolder(EndResUpTaskRequest value)
    {
        super(value);
    }
}
