/*
 * Background job that deletes files from the owner's camera directory: each name the owner's
 * excludeItems returns for the source and target path arrays is deleted. A failed deletion is
 * ignored, so the remaining names are still processed.
 */
package com.melvetra.HunterCommon.Guild;

import com.melvetra.HunterCommon.SelectPhoto.FileUtils;

import java.io.File;
import java.io.IOException;

class DeleteSelectedFilesTask implements Runnable
{
    final GuildCommentReplyActvity owner;
    private final String[] sourcePaths;
    private final String[] targetPaths;
    
    DeleteSelectedFilesTask(GuildCommentReplyActvity activity, String[] sources, String[] targets)
    {
        super();
        this.owner = activity;
        sourcePaths = sources;
        targetPaths = targets;
    }

    @Override
    public void run()
    {
        for(String fileName : this.owner.excludeItems(sourcePaths, targetPaths))
        {   
            try
            {
                FileUtils.deleteFile(new File(this.owner.cameraDir, fileName));
            }
            catch(IOException e)
            {
            }
        }
    }
}
