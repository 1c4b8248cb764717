package th.ellazo.service2.dto;

/**
 * A page of stores around a map point; StoreMainActivity reads it as a PageDto of StoreDto.
 */
public class StoreMapResultDto extends PageDto<StoreDto>
{
}
