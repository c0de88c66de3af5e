/*
 * Wraps one EndResDownTaskResponse in an Ice.Holder so it can be returned as an out-parameter.
 */
package LordaVik;

public final class EndResDownTaskResponseHolder extends Ice.Holder<EndResDownTaskResponse>
{
    public EndResDownTaskResponseHolder()
    {
    }

    public EndResDownTaskResponseHolder(EndResDownTaskResponse value)
    {
        super(value);
    }
}
