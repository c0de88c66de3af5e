/*
 * Ice.Holder box for a QueryAppListRequest, used to pass one back through a parameter.
 */
package LordaVik;

import Ice.Holder;

public final class QueryAppListRequestHolder extends Holder<QueryAppListRequest>
{
    public
    QueryAppListRequestHolder()
    {
    }

    public
    QueryAppListRequestHolder(QueryAppListRequest value)
    {
        super(value);
    }
}
