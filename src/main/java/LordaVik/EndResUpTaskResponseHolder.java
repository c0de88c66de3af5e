/*
 * Wraps one EndResUpTaskResponse in an Ice.Holder so it can be returned as an out-parameter.
 */
package LordaVik;

public final class EndResUpTaskResponseHolder extends Ice.Holder<EndResUpTaskResponse>
{
    public EndResUpTaskResponseHolder()
    {
    }

    public EndResUpTaskResponseHolder(EndResUpTaskResponse value)
    {
        super(value);
    }
}
