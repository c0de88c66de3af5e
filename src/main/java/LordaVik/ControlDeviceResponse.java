/*
 * Carries an integer result code and a description string through an Ice stream and compares them
 * by value. __write sends retCode then retDesc, and __read must read them in that order. equals
 * and hashCode cover both fields, and two null descriptions count as equal.
 */
package LordaVik;

public class ControlDeviceResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public String retDesc;

    public ControlDeviceResponse()
    {
    }

    public ControlDeviceResponse(int retCode, String retDesc)
    {
        this.retCode = retCode;
        this.retDesc = retDesc;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ControlDeviceResponse _r = null;
        if(rhs instanceof ControlDeviceResponse)
        {
            _r = (ControlDeviceResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(retDesc != _r.retDesc)
            {
                // A null on only one side makes the objects unequal; String.equals compares the
                // rest by content.
                if(retDesc == null || _r.retDesc == null || !retDesc.equals(_r.retDesc))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        int __h = 5381;
        // Mixing in the scoped type name separates this hash from other two-field structs that
        // hold the same values.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ControlDeviceResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, retDesc);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // A shallow copy through Object.clone is complete here, because the fields are only an
            // int and an immutable String.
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
        __os.writeInt(retCode);
        __os.writeString(retDesc);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        retDesc = __is.readString();
    }

    public static final long serialVersionUID = 1131241905L;
}
