/*
 * Mutable box around one ChallengeResponse, the form Ice uses for out-parameter values.
 */
package LordaVik;

public final class ChallengeResponseHolder extends Ice.Holder<ChallengeResponse>
{
    public ChallengeResponseHolder()
    {
    }

    public ChallengeResponseHolder(ChallengeResponse value)
    {
        super(value);
    }
}
