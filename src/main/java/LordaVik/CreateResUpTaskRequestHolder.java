package LordaVik;

/**
 * Mutable box around one CreateResUpTaskRequest, the form Ice uses for out-parameter values.
 */
public final class CreateResUpTaskRequestHolder extends Ice.Holder<CreateResUpTaskRequest>
{
    public CreateResUpTaskRequestHolder()
    {
    }

    public CreateResUpTaskRequestHolder(CreateResUpTaskRequest value)
    {
        super(value);
    }
}
