/*
 * Wraps one QueryUserInfoResponse in a settable value field so Ice can return it through an out
 * parameter.
 */
package LordaVik;

public final class QueryUserInfoResponseHolder extends Ice.Holder<QueryUserInfoResponse>
{
    public
    QueryUserInfoResponseHolder()
    {
    }

    public
    QueryUserInfoResponseHolder(QueryUserInfoResponse value)
    {
        this.value = value;
    }
}
