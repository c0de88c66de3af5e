/*
 * Wraps one QuerySysConfigRequest in a settable value field so Ice can return it through an out
 * parameter.
 */
package LordaVik;

public final class QuerySysConfigRequestHolder extends Ice.Holder<QuerySysConfigRequest>
{
    public
    QuerySysConfigRequestHolder()
    {
    }

    public
    QuerySysConfigRequestHolder(QuerySysConfigRequest value)
    {
        this.value = value;
    }
}
