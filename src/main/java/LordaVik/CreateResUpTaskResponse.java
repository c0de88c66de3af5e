/*
 * Returns the outcome of an upload-task request as an integer code and a resource identifier
 * string, written to and read from an Ice stream in that order. equals and hashCode cover both
 * fields. clone gives a shallow copy, and since the fields are an int and a String there is no
 * mutable state to share.
 */
package LordaVik;

public class CreateResUpTaskResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public String resourceID;

    public CreateResUpTaskResponse()
    {
    }

    public CreateResUpTaskResponse(int retCode, String resourceID)
    {
        this.retCode = retCode;
        this.resourceID = resourceID;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        CreateResUpTaskResponse _r = null;
        if(rhs instanceof CreateResUpTaskResponse)
        {
            _r = (CreateResUpTaskResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(resourceID != _r.resourceID)
            {
                // A null identifier on just one side makes the objects unequal; otherwise
                // String.equals compares the content.
                if(resourceID == null || _r.resourceID == null || !resourceID.equals(_r.resourceID))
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
        // The scoped type name enters the hash first, before the two fields.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::CreateResUpTaskResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceID);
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
        __os.writeInt(retCode);
        __os.writeString(resourceID);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // retCode is read first because __write sends it first; the string follows.
        retCode = __is.readInt();
        resourceID = __is.readString();
    }

    public static final long serialVersionUID = 1269466771L;
}
