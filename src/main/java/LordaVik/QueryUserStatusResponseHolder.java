/*
 * Wraps one QueryUserStatusResponse in a settable value field so Ice can return it through an out
 * parameter.
 */
package LordaVik;

public final class QueryUserStatusResponseHolder extends Ice.Holder<QueryUserStatusResponse>
{
    public
    QueryUserStatusResponseHolder()
    {
    }

    public
    QueryUserStatusResponseHolder(QueryUserStatusResponse value)
    {
        this.value = value;
    }
}
