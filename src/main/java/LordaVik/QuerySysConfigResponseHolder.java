/*
 * Wraps one QuerySysConfigResponse in a settable value field so Ice can return it through an out
 * parameter.
 */
package LordaVik;

public final class QuerySysConfigResponseHolder extends Ice.Holder<QuerySysConfigResponse>
{
    public
    QuerySysConfigResponseHolder()
    {
    }

    public
    QuerySysConfigResponseHolder(QuerySysConfigResponse value)
    {
        this.value = value;
    }
}
