/*
 * Wraps one HealthCheckResponse in an Ice.Holder so it can be returned as an out-parameter.
 */
package LordaVik;

public final class HealthCheckResponseHolder extends Ice.Holder<HealthCheckResponse>
{
    public HealthCheckResponseHolder()
    {
    }

    public HealthCheckResponseHolder(HealthCheckResponse value)
    {
        super(value);
    }
}
