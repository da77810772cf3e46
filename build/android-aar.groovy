// Runs inside Maven (gmavenplus-plugin, phase generate-sources) with `project`, `session` and `log` bound.
//
// 1. Every resolved dependency of type "aar" (any scope) is unpacked once to target/aar/<groupId>-<artifactId>/.
//    The Maven artifact object is then pointed at the unpacked classes.jar and given an artifact handler whose
//    addedToClasspath=true, so kotlin-maven-plugin, maven-compiler-plugin and surefire all see the classes.
//    Each libs/*.jar inside an AAR becomes one more artifact (same scope) on the class path.
// 2. aapt (v1) links the app's res with the res of every compile/runtime-scope AAR (app first = highest
//    precedence, then the AARs in dependency-declaration order), against framework-res.apk, into
//    target/android/resources.ap_ and generates the app's R.java (non-constant ids unless -Dandroid.r.constant=true).
//    Before that, each AAR's res is rewritten where aapt1 rejects what AGP's aapt2 accepted (see sanitizeRes).
//    Each AAR package gets a tiny R.java whose nested classes extend the app's R nested classes, so library
//    bytecode (getstatic androidx/appcompat/R$attr.x) resolves to the merged ids through the superclass.
// 3. It writes com/android/tools/test_config.properties (read by Robolectric) as a test resource.
// 4. Sources: src/main/java less the files named in the pom's <app.excludes> (one per line) is copied to
//    target/src-main and compiled from there, with stubs/java beside it; stubs/server/{java,resources} go on the
//    test class path.
//
// Nothing is rerun when its inputs did not change (stamp files), so incremental builds stay fast.

import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource
import java.util.zip.ZipFile

def prop = { String k, String dflt -> (session.userProperties[k] ?: project.properties[k] ?: dflt) as String }
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File outDir = new File(target, 'android')
File genDir = new File(target, 'generated-sources/r')
File manifest = new File(prop('android.manifest', "${project.basedir}/src/main/AndroidManifest.xml"))
List<File> appResDirs = prop('android.res.dirs', "${project.basedir}/src/main/res").split(',')*.trim().collect { new File(it) }.findAll { it.isDirectory() }
File appAssets = new File(prop('android.assets.dir', "${project.basedir}/src/main/assets"))
String aapt = prop('aapt.executable', 'aapt')
String frameworkRes = prop('android.framework.res', '/usr/share/android-framework-res/framework-res.apk')
boolean verbose = prop('aar.verbose', 'false') == 'true'
// true: the app's R ids are compile-time constants (Java `switch (id) { case R.id.x: }` compiles); library R classes
// still see them through inheritance. false (default): non-final ids, like AGP >= 8.
boolean constantIds = prop('android.r.constant', 'false') == 'true'

// ---------------------------------------------------------------- helpers
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name} in $zip")
            if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); zf.getInputStream(e).withCloseable { f.bytes = it.bytes } }
        }
    }
}

// aapt v1 does not understand some things that AGP's aapt2 accepts in AAR resources. Rewrite them in place.
def sanitizeRes = { File resDir ->
    if (!resDir.isDirectory()) return
    resDir.eachFileRecurse { File f ->
        if (!f.name.endsWith('.xml') || f.parentFile.name.startsWith('raw')) return
        String t = f.getText('UTF-8'), o = t
        if (f.parentFile.name.startsWith('values')) {
            // <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            // a declare-styleable may not re-declare a framework attr with a format (aapt1: "already defined")
            t = t.replaceAll(/<attr\s+((?:format="[^"]*"\s+)?)name="(android:[^"]+)"(\s+format="[^"]*")?\s*\/>/) { all, f1, n, f2 -> "<attr name=\"$n\"/>" }
            t = t.replaceAll(/(?s)<attr\s+(?:format="[^"]*"\s+)?name="(android:[^"]+)"(?:\s+format="[^"]*")?\s*>.*?<\/attr>/) { all, n -> "<attr name=\"$n\"/>" }
        } else {
            // aapt1 cannot forward-reference an id that a later element of the same file creates with @+id
            t = t.replace('"@id/', '"@+id/')
        }
        // optional: attributes that exist only in a framework-res newer than the -I one (API 29 here), e.g.
        // -Daar.strip.attrs=android:lStar (not needed by the version set in pom.xml)
        prop('aar.strip.attrs', '').split(',')*.trim().findAll().each { a ->
            t = t.replaceAll(/\s+/ + java.util.regex.Pattern.quote(a) + /="[^"]*"/, '')
        }
        if (t != o) f.setText(t, 'UTF-8')
    }
}

def manifestPackage = { File m -> (m.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } }

// ---------------------------------------------------------------- 1. AARs onto the class path
def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.extension = 'aar'; aarHandler.language = 'java'; aarHandler.addedToClasspath = true
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'; jarHandler.language = 'java'; jarHandler.addedToClasspath = true

def libs = []            // [artifact, dir, package] of compile/runtime AARs, in resolution order
def extra = []           // libs/*.jar artifacts
int unpacked = 0
for (a in project.artifacts) {
    if (a.type != 'aar') continue
    File aarFile = a.file
    if (aarFile == null || !aarFile.name.endsWith('.aar')) continue     // already done in this session
    File dir = new File(aarRoot, "${a.groupId}-${a.artifactId}${a.classifier ? '-' + a.classifier : ''}")
    File stamp = new File(dir, '.unpacked-from')
    String key = "${aarFile.absolutePath}|${aarFile.length()}|${aarFile.lastModified()}|v4|${prop('aar.strip.attrs', '')}"
    if (!stamp.isFile() || stamp.text != key) {
        dir.deleteDir(); dir.mkdirs()
        unzip(aarFile, dir)
        sanitizeRes(new File(dir, 'res'))
        stamp.text = key
        unpacked++
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.isFile()) { classes = new File(dir, 'no-classes'); classes.mkdirs() }
    a.file = classes
    a.artifactHandler = aarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { File j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}__libs__${j.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        x.file = j; x.resolved = true
        extra << x
    }
    if (a.scope in ['compile', 'runtime', 'provided', 'system']) {
        libs << [a, dir, manifestPackage(new File(dir, 'AndroidManifest.xml'))]
    }
}
if (extra) {
    def all = new LinkedHashSet(project.artifacts)   // test-scope view = every resolved artifact
    all.addAll(extra)
    project.resolvedArtifacts = all
}
log.info("[aar] ${libs.size()} AARs for resources, ${unpacked} unpacked now, ${extra.size()} libs/*.jar added")

// ---------------------------------------------------------------- 2. aapt
String appPackage = prop('android.package', null) ?: manifestPackage(manifest)
List<File> libResDirs = libs.collect { new File(it[1], 'res') }.findAll { it.isDirectory() && it.list().length > 0 }
List<File> assetDirs = ([appAssets] + libs.collect { new File(it[1], 'assets') }).findAll { it.isDirectory() }
File apk = new File(outDir, 'resources.ap_')

// fingerprint of all inputs: app files (path+mtime+size), the extra R packages and the AAR stamps
def fp = new StringBuilder("${aapt}|${frameworkRes}|${appPackage}|${constantIds}|${prop('android.extra.r.packages', '')}\n")
([manifest] + appResDirs + [appAssets]).each { File f ->
    if (f.isFile()) fp << "${f}|${f.lastModified()}|${f.length()}\n"
    else if (f.isDirectory()) f.eachFileRecurse { g -> fp << "${g}|${g.lastModified()}|${g.length()}\n" }
}
libs.each { fp << new File(it[1], '.unpacked-from').text << '\n' }
File fpFile = new File(outDir, 'aapt.inputs')
if (fpFile.isFile() && fpFile.text == fp.toString() && apk.isFile() && new File(genDir, appPackage.replace('.', '/') + '/R.java').isFile()) {
    log.info('[aar] resources up to date')
} else {
    genDir.deleteDir(); genDir.mkdirs(); outDir.mkdirs()
    def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', frameworkRes, '-J', genDir.path, '-F', apk.path,
               '--output-text-symbols', outDir.path, '--custom-package', appPackage]
    if (!constantIds) cmd += ['--non-constant-id']
    (appResDirs + libResDirs).each { cmd += ['-S', it.path] }
    assetDirs.each { cmd += ['-A', it.path] }
    if (verbose) log.info('[aar] ' + cmd.join(' '))
    long t0 = System.currentTimeMillis()
    def p = new ProcessBuilder(cmd as String[]).redirectErrorStream(true).start()
    String out = p.inputStream.getText('UTF-8')
    if (p.waitFor() != 0) {
        fpFile.delete()
        throw new IllegalStateException("aapt failed:\n" + out + "\ncommand: " + cmd.join(' '))
    }
    if (out.trim()) log.warn(out.trim())

    // app R: nested classes must not be final so that the library R classes can extend them
    File appR = new File(genDir, appPackage.replace('.', '/') + '/R.java')
    String rText = appR.getText('UTF-8')
    appR.setText(rText.replace('public static final class ', 'public static class '), 'UTF-8')
    def types = (rText =~ /public static (?:final )?class (\w+) \{/).collect { it[1] }
    def pkgs = (libs.collect { it[2] }.findAll { it && it != appPackage } + prop('android.extra.r.packages', '').split(/[:,]/)*.trim().findAll()) as LinkedHashSet
    pkgs.each { String pkg ->
        File f = new File(genDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.setText("/* generated by build/android-aar.groovy: ids of the merged resources of ${appPackage} */\n" +
                "package ${pkg};\n\npublic final class R {\n    private R() {}\n" +
                types.collect { "    public static final class ${it} extends ${appPackage}.R.${it} {}\n" }.join('') + "}\n", 'UTF-8')
    }
    fpFile.text = fp.toString()
    log.info("[aar] aapt linked ${libResDirs.size()} AAR res dirs in ${System.currentTimeMillis() - t0} ms; R for ${pkgs.size()} library packages")
}
project.addCompileSourceRoot(genDir.path)

// ---------------------------------------------------------------- 3. Robolectric's build-system properties
File cfgDir = new File(outDir, 'test-config')
File cfg = new File(cfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
String cfgText = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=${appPackage}\n"
if (!cfg.isFile() || cfg.text != cfgText) cfg.text = cfgText
project.addTestResource(new Resource(directory: cfgDir.path))

// ---------------------------------------------------------------- 4. sources less the exclude list, plus stubs/java
File srcMain = new File(project.basedir, 'src/main/java')
File srcCopy = new File(target, 'src-main')
Set<String> excluded = prop('app.excludes', '').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
srcCopy.deleteDir()
int copied = 0
srcMain.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    String rel = srcMain.toPath().relativize(f.toPath()).toString().replace(File.separator, '/')
    if (rel in excluded) return
    File t = new File(srcCopy, rel)
    t.parentFile.mkdirs(); t.bytes = f.bytes; t.lastModified = f.lastModified()
    copied++
}
project.compileSourceRoots.remove(srcMain.path)
project.addCompileSourceRoot(srcCopy.path)
File stubs = new File(project.basedir, 'stubs/java')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
// the backend stand-in: test class path only (tests start it in-process; README runs it alone)
File server = new File(project.basedir, 'stubs/server/java')
if (server.isDirectory()) project.addTestCompileSourceRoot(server.path)
File serverData = new File(project.basedir, 'stubs/server/resources')
if (serverData.isDirectory()) project.addTestResource(new Resource(directory: serverData.path))
log.info("[src] ${copied} files of src/main/java compiled, ${excluded.size()} excluded")
