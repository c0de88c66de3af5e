/*
 * Wraps one SSLPolicy so it can be handed back as an Ice out parameter.
 */
package LordaVik;

public final class SSLPolicyHolder extends Ice.Holder<SSLPolicy>
{
    public SSLPolicyHolder()
    {
    }

    public SSLPolicyHolder(SSLPolicy value)
    {
        super(value);
    }

}
