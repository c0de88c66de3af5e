/*
 * Carries the result of a user-info lookup: an integer result code followed by eight strings
 * describing the user and staff record, with the registration date kept as text. __write emits
 * retCode first and then the strings in declaration order, and __read consumes them in exactly
 * that order. Because every string is read the same way, swapping two lines silently swaps field
 * values instead of failing. equals checks retCode first and then each string null-safely.
 * hashCode adds the same nine values after the type name, so equal objects hash alike.
 */
package LordaVik;

public class QueryUserInfoResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    public String userID;

    public String userName;

    public String userStatus;

    public String loginName;

    public String staffNo;

    public String staffEmail;

    public String staffPhone;

    /**
     * regDate is compared and hashed as text, so two different spellings of the same date are
     * unequal.
     */
    public String regDate;

    public QueryUserInfoResponse()
    {
    }

    /**
     * Arguments are assigned by position, and all eight after retCode are Strings, so two swapped
     * arguments compile without complaint.
     */
    public QueryUserInfoResponse(int retCode, String userID, String userName, String userStatus, String loginName, String staffNo, String staffEmail, String staffPhone, String regDate)
    {
        this.retCode = retCode;
        this.userID = userID;
        this.userName = userName;
        this.userStatus = userStatus;
        this.loginName = loginName;
        this.staffNo = staffNo;
        this.staffEmail = staffEmail;
        this.staffPhone = staffPhone;
        this.regDate = regDate;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        QueryUserInfoResponse _r = null;
        if(rhs instanceof QueryUserInfoResponse)
        {
            _r = (QueryUserInfoResponse)rhs;
        }

        if(_r != null)
        {
            // An int needs no null check, and a mismatch here ends the comparison before any
            // string is examined.
            if(retCode != _r.retCode)
            {
                return false;
            }
            // Every string field follows the same rule: identical references (including two nulls)
            // pass, a null on one side fails, and otherwise String.equals decides.
            if(userID != _r.userID)
            {
                if(userID == null || _r.userID == null || !userID.equals(_r.userID))
                {
                    return false;
                }
            }
            if(userName != _r.userName)
            {
                if(userName == null || _r.userName == null || !userName.equals(_r.userName))
                {
                    return false;
                }
            }
            if(userStatus != _r.userStatus)
            {
                if(userStatus == null || _r.userStatus == null || !userStatus.equals(_r.userStatus))
                {
                    return false;
                }
            }
            if(loginName != _r.loginName)
            {
                if(loginName == null || _r.loginName == null || !loginName.equals(_r.loginName))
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
            if(staffEmail != _r.staffEmail)
            {
                if(staffEmail == null || _r.staffEmail == null || !staffEmail.equals(_r.staffEmail))
                {
                    return false;
                }
            }
            if(staffPhone != _r.staffPhone)
            {
                if(staffPhone == null || _r.staffPhone == null || !staffPhone.equals(_r.staffPhone))
                {
                    return false;
                }
            }
            if(regDate != _r.regDate)
            {
                if(regDate == null || _r.regDate == null || !regDate.equals(_r.regDate))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QueryUserInfoResponse");
        // Every field hashed here is also compared in equals; hashing a field that equals ignores
        // would let equal objects hash differently.
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userName);
        __h = IceInternal.HashUtil.hashAdd(__h, userStatus);
        __h = IceInternal.HashUtil.hashAdd(__h, loginName);
        __h = IceInternal.HashUtil.hashAdd(__h, staffNo);
        __h = IceInternal.HashUtil.hashAdd(__h, staffEmail);
        __h = IceInternal.HashUtil.hashAdd(__h, staffPhone);
        __h = IceInternal.HashUtil.hashAdd(__h, regDate);
        return __h;
    }

    public Object
    clone()
    {
        Object o = null;
        try
        {
            // super.clone copies the field values, so the copy shares the String references, which
            // cannot be altered because Strings are immutable.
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
        // retCode leads the stream, matching the first read in __read below.
        __os.writeInt(retCode);
        __os.writeString(userID);
        __os.writeString(userName);
        __os.writeString(userStatus);
        __os.writeString(loginName);
        __os.writeString(staffNo);
        __os.writeString(staffEmail);
        __os.writeString(staffPhone);
        __os.writeString(regDate);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        userID = __is.readString();
        userName = __is.readString();
        userStatus = __is.readString();
        loginName = __is.readString();
        staffNo = __is.readString();
        staffEmail = __is.readString();
        staffPhone = __is.readString();
        regDate = __is.readString();
    }

    public static final long serialVersionUID = -547185034L;
}
