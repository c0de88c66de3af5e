/*
 * Wraps one EndResDownTaskRequest in an Ice.Holder so it can be returned as an out-parameter.
 */
package LordaVik;

public final class EndResDownTaskRequestHolder extends Ice.Holder<EndResDownTaskRequest>
{
    public EndResDownTaskRequestHolder()
    {
    }

    public EndResDownTaskRequestHolder(EndResDownTaskRequest value)
    {
        super(value);
    }
}
