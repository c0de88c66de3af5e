package LordaVik;

public interface _Callback_LordaVikSession_getState extends Ice.TwowayCallbackUE
{
    public void response(boolean ok, String state);
}
