package LordaVik;

public interface _Callback_LordaVikRouter_getFirstServerProxy extends Ice.TwowayCallbackUE
{
    public void response(Ice.ObjectPrx __ret, String corpCode, SSLPolicy ssl);
}
