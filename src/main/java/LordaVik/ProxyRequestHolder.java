/*
 * Ice.Holder box for a ProxyRequest, letting a callee hand back a value through a parameter.
 */
package LordaVik;

import Ice.Holder;

public final class ProxyRequestHolder extends Holder<ProxyRequest>
{
    public
    ProxyRequestHolder()
    {
    }

    public
    ProxyRequestHolder(ProxyRequest value)
    {
        super(value);
    }
}
