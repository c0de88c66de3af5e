/*
 * patch checks the type of each object handed to it before storing it, and type() supplies the
 * expected ID for the error.
 */
package LordaVik;

/**
 * Holder that receives an LordaVikCallback once it has been unmarshalled.
 */
final public class LordaVikCallbackHolder extends Ice.ObjectHolderBase<LordaVikCallback>
{
    public
    LordaVikCallbackHolder()
    {
    }

    public
    LordaVikCallbackHolder(LordaVikCallback value)
    {
        this.value = value;
    }

    public void
    patch(Ice.Object v)
    {
        // A null passes straight through and leaves value null. The cast cannot fail, because any
        // other type takes the else branch, where throwUOE is given the expected ID and the object
        // received.
        if(v == null || v instanceof LordaVikCallback)
        {
            value = (LordaVikCallback)v;
        }
        else
        {
            IceInternal.Ex.throwUOE(type(), v);
        }
    }

    public String
    type()
    {
        return _LordaVikCallbackDisp.ice_staticId();
    }
}
