/*
 * Value type holding two strings that is compared, hashed, copied and marshalled field by field.
 * Equality and hashing cover both strings. __write and __read must handle them in the same order,
 * abilityID then abilityCode, for the stream layout to match.
 */
package LordaVik;

public class AbilityInfo implements Cloneable, java.io.Serializable
{
    public String abilityID;

    public String abilityCode;

    public AbilityInfo()
    {
    }

    public AbilityInfo(String abilityID, String abilityCode)
    {
        this.abilityID = abilityID;
        this.abilityCode = abilityCode;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        AbilityInfo _r = null;
        if(rhs instanceof AbilityInfo)
        {
            _r = (AbilityInfo)rhs;
        }

        if(_r != null)
        {
            // Two nulls count as equal, while a null against a non-null string does not, so equals
            // never calls a method on a null field.
            if(abilityID != _r.abilityID && (abilityID == null || _r.abilityID == null || !abilityID.equals(_r.abilityID)))
            {
                return false;
            }
            if(abilityCode != _r.abilityCode && (abilityCode == null || _r.abilityCode == null || !abilityCode.equals(_r.abilityCode)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        // The hash seeds 5381, then mixes in the type id and each field, so objects equal under
        // equals hash alike.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::AbilityInfo");
        __h = IceInternal.HashUtil.hashAdd(__h, abilityID);
        __h = IceInternal.HashUtil.hashAdd(__h, abilityCode);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy that shares the two immutable strings with the original.
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeString(abilityID);
        __os.writeString(abilityCode);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        abilityID = __is.readString();
        abilityCode = __is.readString();
    }

    public static final long serialVersionUID = -1380179075L;
}
