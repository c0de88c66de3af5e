package LordaVik;

public interface _LordaVikSessionOperationsNC extends Glacier2._SessionOperationsNC
{
    void getState(Ice.BooleanHolder ok, Ice.StringHolder state)
        throws EvteRel.EvteRelException;

    void setApnsToken(String token);

    void setCallback(LordaVikCallbackPrx cb)
        throws EvteRel.EvteRelException;
}
