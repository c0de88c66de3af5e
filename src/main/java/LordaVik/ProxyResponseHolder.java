/*
 * Ice.Holder box for a ProxyResponse, letting a callee return one through a parameter.
 */
package LordaVik;

import Ice.Holder;

public final class ProxyResponseHolder extends Holder<ProxyResponse>
{
    public
    ProxyResponseHolder()
    {
    }

    public
    ProxyResponseHolder(ProxyResponse value)
    {
        super(value);
    }
}
