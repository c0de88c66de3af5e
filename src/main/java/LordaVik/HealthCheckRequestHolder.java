/*
 * Wraps one HealthCheckRequest in an Ice.Holder so it can be returned as an out-parameter.
 */
package LordaVik;

public final class HealthCheckRequestHolder extends Ice.Holder<HealthCheckRequest>
{
    public HealthCheckRequestHolder()
    {
    }

    public HealthCheckRequestHolder(HealthCheckRequest value)
    {
        super(value);
    }
}
