/*
 * Receives a LordaVikRouter during unmarshaling. patch stores null or a matching object and
 * rejects any other type, and the expected type id comes from type().
 */
package LordaVik;

public final class LordaVikRouterHolder extends Ice.ObjectHolderBase<LordaVikRouter>
{
    public LordaVikRouterHolder()
    {
    }

    public LordaVikRouterHolder(LordaVikRouter value)
    {
        this.value = value;
    }

    public void patch(Ice.Object v)
    {
        if(v == null || v instanceof LordaVikRouter)
        {
            value = (LordaVikRouter)v;
        }
        else
        {
            IceInternal.Ex.throwUOE(type(), v);
        }
    }

    public String type()
    {
        return _LordaVikRouterDisp.ice_staticId();
    }
}
