/*
 * Pairs a user ID string with an int health-check flag as a value type. equals, hashCode and the
 * stream methods all walk the fields in the same order, userID then healthCheckFlag, and __read
 * expects exactly the sequence that __write produces.
 */
package LordaVik;

//heart proc version 2
public class KeepAliveResponse2 implements java.lang.Cloneable, java.io.Serializable
{
    public String userID;//用户ID
    public int healthCheckFlag;//健康检测

    public KeepAliveResponse2()
    {
    }

    public KeepAliveResponse2(String userID, int healthCheckFlag)
    {
        this.userID = userID;
        this.healthCheckFlag = healthCheckFlag;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        KeepAliveResponse2 _r = null;
        if(rhs instanceof KeepAliveResponse2)
        {
            _r = (KeepAliveResponse2)rhs;
        }

        if(_r != null)
        {
            // A null userID matches only another null; otherwise the strings are compared by
            // content.
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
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
        // Starts at 5381, then folds in the type id string and each field in declaration order.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::KeepAliveResponse2");
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, healthCheckFlag);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone gives a shallow copy, so both objects point to the same userID String.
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
        __os.writeString(userID);
        __os.writeInt(healthCheckFlag);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // The order must mirror __write, string before int; changing one side alone would misread
        // the stream.
        userID = __is.readString();
        healthCheckFlag = __is.readInt();
    }

    public static final long serialVersionUID = 3363558L;
}
