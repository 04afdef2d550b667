/*
 * Builds the lookup table that maps a draw command's name to the single DrawCommand object that
 * carries it out. The constructor creates one instance of each command class and files it under
 * the name that command reports through getName. Callers then find a command by its name string
 * and get the same object back every time. The commands come from both the command and the actions
 * packages and share only the DrawCommand type.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.ClearRectCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.ClipCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.ClipPathCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.ClipRectCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.DrawImageCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.FillPathCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.FillRectCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.FillTextCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.RestoreCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.RotateCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SaveCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.ScaleCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetFillStyleCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetFontFamilyCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetFontSizeCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetFontStyleCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetFontWeightCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetGlobalAlphaCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetGlobalCompositeOperationCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetLineCapCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetLineDashCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetLineDashOffsetCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetLineJoinCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetLineWidthCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.actions.SetMiterLimitCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.SetPixelsCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.SetShadowCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.SetStrokeStyleCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.SetTextAlignCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.SetTextBaselineCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.SetTransformCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.StrokePathCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.StrokeRectCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.StrokeTextCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.TransformCommand;
import com.pelnefen.app.engine.jsapi.page.canvas.drawer.command.TranslateCommand;

import java.util.HashMap;
import java.util.Map;

public class ActionRegistry {
    /**
     * Public and mutable. Keys are whatever getName returns and values are shared instances. A
     * name with no entry gives null from get, which the caller has to handle.
     */
    public Map<String, DrawCommand> actions = new HashMap<>();

    /**
     * Each command is built once here, so any field a command keeps lives as long as this registry
     * and is seen by every later use of that name. Registration order matters only when two
     * commands report the same name.
     */
    public ActionRegistry() {
        register(new SetShadowCommand());
        register(new SetFillStyleCommand());
        register(new SetStrokeStyleCommand());
        register(new SetGlobalAlphaCommand());
        register(new FillRectCommand());
        register(new ClearRectCommand());
        register(new StrokeRectCommand());
        register(new ClipCommand());
        register(new FillTextCommand());
        register(new StrokeTextCommand());
        register(new DrawImageCommand());
        register(new SetPixelsCommand());
        register(new FillPathCommand());
        register(new StrokePathCommand());
        register(new ClipPathCommand());

        // ClipRectCommand is imported from the actions package, not from the command package where
        // ClipCommand and ClipPathCommand live.
        register(new ClipRectCommand());
        register(new SetTextAlignCommand());

        register(new SetTextBaselineCommand());
        register(new SetLineCapCommand());
        register(new SetLineWidthCommand());
        register(new SetMiterLimitCommand());
        register(new SetLineDashOffsetCommand());

        register(new SetFontSizeCommand());
        register(new SetLineDashCommand());
        register(new SetFontStyleCommand());

        register(new SetFontWeightCommand());
        register(new SetFontFamilyCommand());
        register(new SetLineJoinCommand());

        register(new SetTransformCommand());

        register(new SetGlobalCompositeOperationCommand());
        register(new ScaleCommand());
        register(new RotateCommand());
        register(new TranslateCommand());
        register(new SaveCommand());
        register(new RestoreCommand());
        register(new TransformCommand());
    }

    /**
     * The key comes from the command itself, so changing what a command's getName returns changes
     * the name callers must send. A second command with an equal name replaces the first through
     * put, with no error.
     */
    private void register(DrawCommand command) {
        actions.put(command.getName(), command);
    }


}
