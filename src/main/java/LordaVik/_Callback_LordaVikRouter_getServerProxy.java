package LordaVik;

public interface _Callback_LordaVikRouter_getServerProxy extends Ice.TwowayCallbackUE
{
    public void response(Ice.ObjectPrx __ret, SSLPolicy ssl);
}
