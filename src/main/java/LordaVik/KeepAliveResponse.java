/*
 * Carries a single int health-check flag as a value type that can be compared, hashed and cloned,
 * and that goes through an Ice BasicStream as one int.
 */
package LordaVik;

//heart proc version 1
public class KeepAliveResponse implements java.lang.Cloneable, java.io.Serializable
{
	public int healthCheckFlag;//健康检测

    public KeepAliveResponse()
    {
    }

    public KeepAliveResponse(int healthCheckFlag)
    {
        this.healthCheckFlag = healthCheckFlag;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        KeepAliveResponse _r = null;
        if(rhs instanceof KeepAliveResponse)
        {
            _r = (KeepAliveResponse)rhs;
        }

        if(_r != null)
        {
            // The flag is the only field, so two responses with the same int are equal.
            if(healthCheckFlag != _r.healthCheckFlag)
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        int __h = 5381;
        // Seeds the hash with the type id string, then adds the flag, the same single field that
        // equals checks.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::KeepAliveResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, healthCheckFlag);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeInt(healthCheckFlag);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Reads exactly the one int that __write emits; the two methods must stay in step for the
        // peer to decode the message.
        healthCheckFlag = __is.readInt();
    }

    public static final long serialVersionUID = -185732273L;
}
