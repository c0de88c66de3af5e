/*
 * Ice.Holder box for a QueryAppListResponse, used to pass one back through a parameter.
 */
package LordaVik;

import Ice.Holder;

public final class QueryAppListResponseHolder extends Holder<QueryAppListResponse>
{
    public
    QueryAppListResponseHolder()
    {
    }

    public
    QueryAppListResponseHolder(QueryAppListResponse value)
    {
        super(value);
    }
}
