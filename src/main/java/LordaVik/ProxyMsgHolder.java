/*
 * Ice.Holder box that carries one ProxyMsg in its value field.
 */
package LordaVik;

public final class ProxyMsgHolder extends Ice.Holder<ProxyMsg>
{
    public
    ProxyMsgHolder()
    {
    }

    public
    ProxyMsgHolder(ProxyMsg value)
    {
        super(value);
    }
}
