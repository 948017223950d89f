// Something a side can have pushed as a pending prompt; ability cards are prompts.
interface Prompt
{
}
