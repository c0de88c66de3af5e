package LordaVik;

/**
 * Mutable box around one CreateResDownTaskRequest, the form Ice uses to pass out-parameter values.
 */
public final class CreateResDownTaskRequestHolder extends Ice.Holder<CreateResDownTaskRequest>
{
    public CreateResDownTaskRequestHolder()
    {
    }

    public CreateResDownTaskRequestHolder(CreateResDownTaskRequest value)
    {
        super(value);
    }
}
