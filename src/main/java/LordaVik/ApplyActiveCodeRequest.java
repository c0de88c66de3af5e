/*
 * Holds the three strings of an active-code request and moves them over an Ice stream. __write
 * emits macAddr, corpCode and staffNo in that order and __read consumes them in the same order, so
 * both sides must agree on it. equals and hashCode compare field contents, and clone gives a
 * shallow copy.
 */
package LordaVik;

import IceInternal.BasicStream;
import IceInternal.HashUtil;

import java.io.Serializable;

public class ApplyActiveCodeRequest implements Cloneable, Serializable
{
    public ApplyActiveCodeRequest()
    {
    }

    public ApplyActiveCodeRequest(String macAddr, String corpCode, String staffNo)
    {
        this.macAddr = macAddr;
        this.corpCode = corpCode;
        this.staffNo = staffNo;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ApplyActiveCodeRequest _r = null;
        if(rhs instanceof ApplyActiveCodeRequest)
        {
            _r = (ApplyActiveCodeRequest)rhs;
        }

        if(_r != null)
        {
            // Identical references, including both null, skip the deeper test; exactly one null
            // means unequal, otherwise String.equals decides.
            if(macAddr != _r.macAddr)
            {
                if(macAddr == null || _r.macAddr == null || !macAddr.equals(_r.macAddr))
                {
                    return false;
                }
            }
            if(corpCode != _r.corpCode)
            {
                if(corpCode == null || _r.corpCode == null || !corpCode.equals(_r.corpCode))
                {
                    return false;
                }
            }
            if(staffNo != _r.staffNo)
            {
                if(staffNo == null || _r.staffNo == null || !staffNo.equals(_r.staffNo))
                {
                    return false;
                }
            }

            return true;
        }

        // Reached for null and for any object that is not an ApplyActiveCodeRequest.
        return false;
    }

    public int hashCode()
    {
        int __h = 5381;
        // Seeding with the type name makes the hash depend on the type as well as on the field
        // values.
        __h = HashUtil.hashAdd(__h, "::LordaVik::ApplyActiveCodeRequest");
        __h = HashUtil.hashAdd(__h, macAddr);
        __h = HashUtil.hashAdd(__h, corpCode);
        __h = HashUtil.hashAdd(__h, staffNo);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone copies field references, so the copy shares the same String objects.
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void __write(BasicStream __os)
    {
        __os.writeString(macAddr);
        __os.writeString(corpCode);
        __os.writeString(staffNo);
    }

    public void __read(BasicStream __is)
    {
        macAddr = __is.readString();
        corpCode = __is.readString();
        staffNo = __is.readString();
    }

    public String macAddr;

    public String corpCode;

    public String staffNo;

    public static final long serialVersionUID = -1921561046L;
}
