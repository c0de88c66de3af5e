/*
 * Ice.Holder box for a QueryAppAcountRequest, used to pass one back through a parameter.
 */
package LordaVik;

import Ice.Holder;

public final class QueryAppAcountRequestHolder extends Holder<QueryAppAcountRequest>
{
    public
    QueryAppAcountRequestHolder()
    {
    }

    public
    QueryAppAcountRequestHolder(QueryAppAcountRequest value)
    {
        super(value);
    }
}
