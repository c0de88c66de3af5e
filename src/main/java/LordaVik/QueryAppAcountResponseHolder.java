/*
 * Ice.Holder box for a QueryAppAcountResponse, used to pass one back through a parameter.
 */
package LordaVik;

import Ice.Holder;

public final class QueryAppAcountResponseHolder extends Holder<QueryAppAcountResponse>
{
    public
    QueryAppAcountResponseHolder()
    {
    }

    public
    QueryAppAcountResponseHolder(QueryAppAcountResponse value)
    {
        super(value);
    }
}
