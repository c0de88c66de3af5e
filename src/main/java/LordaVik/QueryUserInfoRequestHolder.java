/*
 * Wraps one QueryUserInfoRequest in a settable value field so Ice can return it through an out
 * parameter.
 */
package LordaVik;

public final class QueryUserInfoRequestHolder extends Ice.Holder<QueryUserInfoRequest>
{
    public
    QueryUserInfoRequestHolder()
    {
    }

    public
    QueryUserInfoRequestHolder(QueryUserInfoRequest value)
    {
        this.value = value;
    }
}
