/*
 * Wraps one QueryUserStatusRequest in a settable value field so Ice can return it through an out
 * parameter.
 */
package LordaVik;

public final class QueryUserStatusRequestHolder extends Ice.Holder<QueryUserStatusRequest>
{
    public
    QueryUserStatusRequestHolder()
    {
    }

    public
    QueryUserStatusRequestHolder(QueryUserStatusRequest value)
    {
        this.value = value;
    }
}
