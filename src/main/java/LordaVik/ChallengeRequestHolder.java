/*
 * Wraps one ChallengeRequest in a mutable Ice holder; the empty constructor leaves it unset.
 */
package LordaVik;

public final class ChallengeRequestHolder extends Ice.Holder<ChallengeRequest>
{
    public ChallengeRequestHolder()
    {
    }

    public ChallengeRequestHolder(ChallengeRequest value)
    {
        super(value);
    }

}
