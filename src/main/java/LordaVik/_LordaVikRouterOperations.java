package LordaVik;

public interface _LordaVikRouterOperations
{
    Ice.ObjectPrx getFirstServerProxy(Ice.StringHolder corpCode, SSLPolicyHolder ssl, Ice.Current __current)
        throws EvteRel.EvteRelException;

    Ice.ObjectPrx getServerProxy(String corpCode, SSLPolicyHolder ssl, Ice.Current __current)
        throws EvteRel.EvteRelException;
}
