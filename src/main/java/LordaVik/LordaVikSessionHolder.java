/*
 * Holds a LordaVikSession received as an out or unmarshalled value; patch accepts null or a
 * LordaVikSession and rejects any other object through throwUOE, naming the type id from
 * _LordaVikSessionDisp.
 */
package LordaVik;

public final class LordaVikSessionHolder extends Ice.ObjectHolderBase<LordaVikSession>
{
    public LordaVikSessionHolder()
    {
    }

    public LordaVikSessionHolder(LordaVikSession value)
    {
        this.value = value;
    }

    @Override
    public void patch(Ice.Object v)
    {
        if(v == null || v instanceof LordaVikSession)
        {
            value = (LordaVikSession)v;
        }
        else
        {
            IceInternal.Ex.throwUOE(type(), v);
        }
    }

    @Override
    public String type()
    {
        return _LordaVikSessionDisp.ice_staticId();
    }
}
