package LordaVik;

public interface _LordaVikRouterOperationsNC
{
    Ice.ObjectPrx getFirstServerProxy(Ice.StringHolder corpCode, SSLPolicyHolder ssl)
        throws EvteRel.EvteRelException;

    Ice.ObjectPrx getServerProxy(String corpCode, SSLPolicyHolder ssl)
        throws EvteRel.EvteRelException;
}
